/*
 * Chooses how HttpTask sends its params: GET in the query string, POST in the body.
 */
package com.example.foxconniqdemo.second_Activity;

public enum HttpMethod {
	POST, GET
}

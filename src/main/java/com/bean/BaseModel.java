/*
 * Bundles a status code, hash, error code with description and timestamp text as public fields.
 */
package com.bean;

public class BaseModel {
    public int status;
    public String hash;
    public int errorCode;
    public String errorDesc;
    public String timestamp;
}

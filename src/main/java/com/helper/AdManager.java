package com.helper;

/**
 * Kept by the company zone screen, which calls none of its members.
 */
public class AdManager {
}

package com.example.paidkyb.bean;

/**
 * A reply whose ret is not 200, as handed to onFailed.
 */
public class Response {
}

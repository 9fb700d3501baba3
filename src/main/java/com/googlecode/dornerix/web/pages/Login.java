package com.googlecode.dornerix.web.pages;

/**
 * Login page ("sec/login"); guests are sent here when a security check fails.
 */
public class Login {
}

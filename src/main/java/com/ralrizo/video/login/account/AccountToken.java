/*
 * Declares an empty public class holding no state or behavior.
 */
package com.ralrizo.video.login.account;

public class AccountToken {
}

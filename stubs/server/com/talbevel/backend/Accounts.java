package com.talbevel.backend;

/** The backend's users and their plans, and the account methods. */
public class Accounts {

    Accounts(Backend backend) {
    }
}

package com.talbevel.myproof;

/** A contact row of the contact picker lists. */
public class SelectUser {
}

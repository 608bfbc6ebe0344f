package com.lanrazo.model;

/**
 * Has no fields or methods, so only its type carries meaning: a title row of the inbox lists.
 */
public class ContactMatchTitle {
}

package com.calvozo.horn.db;

/**
 * Declares no members.
 */
public class DBManager_$$ExternalSynthetic0 {}

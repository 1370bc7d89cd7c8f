/*
 * Lists the two shield behaviours, FOLLOW and GUARD, as values.
 */
package com.velnolio.dirtcheapgolems.entity;

public enum ShieldMode {
    FOLLOW,
    GUARD
}

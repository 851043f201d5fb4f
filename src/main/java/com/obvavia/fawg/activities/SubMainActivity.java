/*
 * Exposes the core sub-menu activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class SubMainActivity extends com.dradetia.core.activities.SubMainActivity {}

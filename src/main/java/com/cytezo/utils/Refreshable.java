/*
 * Declares a single no-argument refresh() callback for implementers to define.
 */
package com.cytezo.utils;

public interface Refreshable {
    void refresh();
}

/*
 * Wraps a single keyboard height, given at construction in a public mutable field.
 */
package com.sysaza.app.doctor.event;

public class KeyboardEvent {

    public int height;

    public KeyboardEvent(int height) {
        this.height = height;
    }
}

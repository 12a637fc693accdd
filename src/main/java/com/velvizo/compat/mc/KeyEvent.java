package com.velvizo.compat.mc;

/** Key input as carried by key callbacks. */
public record KeyEvent(int key, int scancode, int modifiers) {}

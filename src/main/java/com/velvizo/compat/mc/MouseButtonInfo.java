package com.velvizo.compat.mc;

/** Mouse button and modifier pair as carried by mouse callbacks. */
public record MouseButtonInfo(int button, int modifiers) {}

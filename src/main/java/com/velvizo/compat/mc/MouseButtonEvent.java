package com.velvizo.compat.mc;

/** A mouse click at screen position ({@code x}, {@code y}) with the GLFW button number. */
public record MouseButtonEvent(double x, double y, int button) {}

package com.veldano.streaming.core;

/**
 * Constants shared by the packet classes; Header uses none of its own yet.
 */
public interface Constants {
}

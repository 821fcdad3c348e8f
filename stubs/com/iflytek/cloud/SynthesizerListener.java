package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's SynthesizerListener (not the real SDK): no callbacks are used. */
public interface SynthesizerListener {
}

package com.example.pinchuzudesign2.bean;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * An advertisement slot of the menu; the menu only declares an array of them.
 */
public class Advertise extends ToGson implements Serializable {
}

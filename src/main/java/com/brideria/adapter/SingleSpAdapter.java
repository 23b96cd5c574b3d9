package com.brideria.adapter;

/** SingleSpActivity declares a field of this type and does not use it yet. */
public class SingleSpAdapter {
}

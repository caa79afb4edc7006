/*
 * Generic factory whose make returns a T and may throw any of the listed reflection exceptions.
 */
package com.ixlarel.mosaicphotoeffects.scale;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}

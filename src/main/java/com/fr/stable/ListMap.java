package com.fr.stable;

import java.util.LinkedHashMap;

/**
 * A map that keeps the order its keys were put in.
 */
public class ListMap<K, V> extends LinkedHashMap<K, V> {
}

package com.fr.data;

/**
 * What holds the data of a template.
 */
public interface TableDataSource {
}

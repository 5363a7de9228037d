package com.fr.privilege;

/**
 * The signed-in user, handed in by the server that signs users in.
 */
public interface Authentication {
}

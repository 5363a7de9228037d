package com.fr.general.privilege;

public interface PrivilegeConstants {

	interface ROLE {
		// the role of the signed-in user, in a formula
		String CUR_ROLE = "$fr_role";
	}
}

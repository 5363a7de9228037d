/*
 * The two designer modes, NORMARL and VCS; the enum carries no data.
 */
package com.fr.base.vcs;

public enum DesignerMode {
	NORMARL, VCS
}

// Stand-in for the Play Core library, which no registry here serves: state of a module install session.
package com.google.android.play.core.splitinstall;

public class SplitInstallSessionState {
}

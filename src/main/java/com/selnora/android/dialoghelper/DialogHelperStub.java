/*
 * Empty package-private class with no members.
 */
package com.selnora.android.dialoghelper;

class DialogHelperStub {
}

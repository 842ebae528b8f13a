/*
 * Empty package-private class with no fields or methods.
 */
package com.melnolix.wllinked.activity.adapter;

class MessageStub {
}

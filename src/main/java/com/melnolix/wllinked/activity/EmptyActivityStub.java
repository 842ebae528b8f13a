/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.melnolix.wllinked.activity;

class EmptyActivityStub {
}

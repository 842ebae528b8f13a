package com.melnolix.wllinked.keeplive.receiver;

/**
 * Empty package-private class that declares no members and holds no state.
 */
class PlaceholderHolder {
}

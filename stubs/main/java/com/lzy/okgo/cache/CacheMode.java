// Stand-in for the okgo HTTP library (com.lzy.okgo): cache modes; this stand-in keeps no cache,
// so every mode requests the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}

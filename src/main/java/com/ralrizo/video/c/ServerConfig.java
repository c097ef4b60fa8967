package com.ralrizo.video.c;

import com.a.a.a.b;
import com.ralrizo.video.storage.CacheDirs;

public class ServerConfig extends b {
    @Override
    public int a() {
        // Values returned to the base class b; c() points at a directory from CacheDirs.
        return 500;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public String c() {
        return CacheDirs.getBlockCanaryDir();
    }
}

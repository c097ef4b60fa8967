package com.ralrizo.video.c;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.ralrizo.video.storage.CacheDirs;

public class ServerConfig extends BlockCanaryContext {
    @Override
    public int provideBlockThreshold() {
        // Values returned to the base class BlockCanaryContext; providePath() points at a
        // directory from CacheDirs.
        return 500;
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public String providePath() {
        return CacheDirs.getBlockCanaryDir();
    }
}

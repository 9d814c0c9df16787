// Stand-in for the request that app.response.ResponseParser parses a response for (the decompiled
// code names it in Glide's package, where Glide holds no such class); no member is called.
package com.bumptech.glide.load.data;

public interface ReferralStateCollector {
}

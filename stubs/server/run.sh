#!/bin/sh
# Builds and starts the stand-in server in the foreground on 127.0.0.1:80 and :443 (exits 0 if one already runs).
cd "$(dirname "$0")/../.." && sh stubs/server/build.sh && exec java -cp target/server-classes stubserver.Main

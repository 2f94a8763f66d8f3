#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: the stand-in config server first, then the
# launcher activity from the manifest (Application.onCreate, the splash screen, the game screen).
# Prints the app's log lines and the screens it reached.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
java stubs/server/ConfigServer.java > target/config-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (echo > /dev/tcp/127.0.0.1/18089) 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout

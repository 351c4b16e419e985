#!/usr/bin/env bash
# Starts the stand-in comic sites (stubs/ComicSites.java) on a localhost port, and ComicReader with
# the JVM's HTTP proxy pointed at them; stubs/bin goes first on PATH for the stand-in browser.
# The sites stop when the program ends. PORT chooses the port (8089 when unset).
cd "$(dirname "$0")/.."
PORT=${PORT:-8089}
java stubs/ComicSites.java "$PORT" &
SITES=$!
trap 'kill $SITES' EXIT
PATH="$PWD/stubs/bin:$PATH" mvn -q compile exec:exec \
	-Drun.jvmArgs="-Dhttp.proxyHost=localhost -Dhttp.proxyPort=$PORT $*"

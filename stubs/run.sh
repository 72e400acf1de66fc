#!/usr/bin/env bash
# Starts the stand-ins of stubs/ (see src/main/java/stubs/Stubs.java) in the background, runs the
# command given, from the project's root, and stops the stand-ins after it.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package
: > target/stubs.log
java -cp "target/classes:$(cat target/classpath.txt)" stubs.Stubs > target/stubs.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for _ in $(seq 1 240); do
  grep -q "stand-ins ready" target/stubs.log && break
  kill -0 $pid 2>/dev/null || { cat target/stubs.log; exit 1; }
  sleep 0.5
done
grep -q "stand-ins ready" target/stubs.log || { cat target/stubs.log; exit 1; }
cd ..
"$@"

#!/usr/bin/env bash
# The test command: starts the server stand-in (stubs/server) on this machine, runs the build and every
# test (mvn -B test), and stops the server again, whatever the outcome.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${FENNOVIA_SERVER_PORT:-18080}"
bash stubs/server/server.sh start "$PORT"
trap 'bash stubs/server/server.sh stop >/dev/null' EXIT
mvn -B test -Dfennovia.api_base_url="http://127.0.0.1:$PORT/" "$@"

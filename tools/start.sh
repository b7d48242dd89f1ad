#!/usr/bin/env bash
# The start command: starts the server stand-in, then launches the manifest's launcher activity under
# Robolectric (DreamApp first), lets it settle, prints what the screen shows and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${FENNOVIA_SERVER_PORT:-18080}"
bash stubs/server/server.sh start "$PORT"
trap 'bash stubs/server/server.sh stop >/dev/null' EXIT
mvn -B -q test -Dtest=ShowLauncherScreen -Dsurefire.failIfNoSpecifiedTests=false \
    -Dfennovia.api_base_url="http://127.0.0.1:$PORT/" -DtrimStackTrace=false

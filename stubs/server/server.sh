#!/usr/bin/env bash
# Stand-in for the app's server: builds and starts/stops the local stub server (127.0.0.1 only).
#   server.sh start PORT   build if needed, start in the background, wait until the port answers
#   server.sh stop         stop the server started by "start"
# Paths are relative to this script's folder; the pid file and log are under target/.
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PID_FILE="$DIR/target/server.pid"
LOG_FILE="$DIR/target/server.log"

build_if_needed() {
    local newest
    newest="$(find "$DIR/src" "$DIR/pom.xml" -newer "$DIR/target/classes/stubs/server/Main.class" 2>/dev/null | head -1 || true)"
    if [[ ! -f "$DIR/target/classes/stubs/server/Main.class" || ! -d "$DIR/target/lib" || -n "$newest" ]]; then
        mvn -B -q -f "$DIR/pom.xml" package
    fi
}

case "${1:-}" in
start)
    PORT="${2:?usage: server.sh start PORT}"
    if [[ -f "$PID_FILE" ]] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
        echo "already running (pid $(cat "$PID_FILE"))"; exit 0
    fi
    if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
        echo "port $PORT is already in use" >&2; exit 1
    fi
    build_if_needed
    mkdir -p "$DIR/target"
    nohup java -cp "$DIR/target/classes:$DIR/target/lib/*" stubs.server.Main "$PORT" "$DIR/data" >"$LOG_FILE" 2>&1 &
    echo $! >"$PID_FILE"
    for _ in $(seq 1 100); do
        if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
            echo "stub server on 127.0.0.1:$PORT (pid $(cat "$PID_FILE"))"; exit 0
        fi
        if ! kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
            echo "stub server failed to start, see $LOG_FILE" >&2; cat "$LOG_FILE" >&2; rm -f "$PID_FILE"; exit 1
        fi
        sleep 0.1
    done
    echo "stub server did not answer on port $PORT" >&2; exit 1
    ;;
stop)
    if [[ -f "$PID_FILE" ]]; then
        PID="$(cat "$PID_FILE")"
        kill "$PID" 2>/dev/null || true
        for _ in $(seq 1 100); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
        rm -f "$PID_FILE"
        echo "stopped"
    else
        echo "not running"
    fi
    ;;
*)
    echo "usage: $0 start PORT | stop" >&2; exit 2
    ;;
esac

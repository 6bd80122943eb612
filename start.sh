#!/usr/bin/env bash
# Starts the app as on a user's phone: the ranking server stand-in on this machine, at the port of
# the app's setting, then the app's launcher under Robolectric (see README).
set -euo pipefail
cd "$(dirname "$0")"
port=$(sed -n 's|.*"ranking_server_url">http://localhost:\([0-9]*\)<.*|\1|p' src/main/res/values/sellara_strings.xml)
java stubs/ranking/RankingServer.java "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

#!/usr/bin/env bash
# The start command: builds the app, starts the replacement server and runs the app from its launcher
# under Robolectric (its host here) to the main shell, then prints the screens it reached with their
# visible texts. Needs what run-tests.sh needs (it installs the Debian packages when run as root).
set -euo pipefail
cd "$(dirname "$0")"
exec ./run-tests.sh -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false "$@"

#!/bin/sh
# Starts the desktop program of this folder: 4geo.jar, the town in var/towns/<town>.
cd "$(dirname "$0")" && exec java -jar 4geo.jar "$@"

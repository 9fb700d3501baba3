#!/bin/sh
# Starts the desktop program of this folder: 4geo.jar, the town in var/towns/<town>.
cd "$(dirname "$0")" || exit 1
T=$(ls -d var/towns/*/ | head -n 1)
exec java -D4geo.persistent.base.name="${T}db" -D4geo.persistent.index.name="${T}search-index" \
    -D4geo.persistent.geometry.name="${T}gis.geometry.bin" -jar 4geo.jar "$@"

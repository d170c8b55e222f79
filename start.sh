#!/usr/bin/env bash
# Starts the music service's stand-in (stubs/server) and SemcMIDlet in MicroEmulator, under Xvfb
# when there is no display. Extra arguments go to MicroEmulator; JAVA_OPTS to the MIDlet's JVM
# (e.g. JAVA_OPTS=-Dpnp.link=pnp://... for a link from another program).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B process-classes
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" musicserver.Main &
server=$!
trap 'kill $server 2>/dev/null' EXIT
run=(java ${JAVA_OPTS:-} -cp "$CP" org.microemu.app.Main
     com.branemex.sonyericsson.client.midp.SemcMIDlet --propertiesjad SemcMIDlet.jad
     --impl org.microemu.cldc.file.FileSystem "$@")
if [ -n "${DISPLAY:-}" ]; then "${run[@]}"; else xvfb-run -a -s "-screen 0 640x480x24" "${run[@]}"; fi

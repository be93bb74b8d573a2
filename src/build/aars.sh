#!/usr/bin/env bash
# Unpacks AARs listed (colon-separated, in Maven's dependency order) in a file
# written by dependency:build-classpath.  Each AAR goes to <aar-dir>/<file name
# without .aar>/, and its classes.jar (plus libs/*.jar) is extracted into <classes-dir>,
# which puts it on javac's and surefire's class path.
# usage: aars.sh <list-file> <aar-dir> <classes-dir>
set -euo pipefail
list="$1"; aardir="$(realpath -m "$2")"; classes="$(realpath -m "$3")"
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
mkdir -p "$aardir" "$classes"
order="$aardir/order.txt"; : > "$order"
mapfile -t aars < <(tr ':' '\n' < "$list")
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name="$(basename "$aar" .aar)"; dest="$aardir/$name"
  if [ ! -f "$dest/.stamp" ] || [ "$aar" -nt "$dest/.stamp" ]; then
    rm -rf "$dest"; mkdir -p "$dest"
    (cd "$dest" && "$JAR" xf "$aar")
    touch "$dest/.stamp"
  fi
  echo "$name" >> "$order"
  for j in "$dest/classes.jar" "$dest"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && "$JAR" xf "$j"); fi
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"   # keep META-INF/services etc., drop the jars' manifests
echo "aars.sh: $(wc -l < "$order") AARs unpacked from $list into $classes"

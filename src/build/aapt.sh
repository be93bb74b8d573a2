#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res/ and every unpacked AAR's res/
# (in Maven dependency order), writing R.java for the app packages and for each
# library package whose code reads its own R, plus a resource apk (.ap_).
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
base="$1"; out="$2"
aar="$out/aar"; gen="$out/generated-sources/r"
fw="${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$base/src/main/res")      # first -S wins over later ones (overlays)
pkgs=()
while read -r name; do
  d="$aar/$name"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then             # non-empty R.txt: its classes read <package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < "$aar/order.txt"
# the app's own packages that read an R class (com.solvelin.superbaby is also the manifest package)
pkgs+=(com.solvelin.superbaby com.solvelin.forum com.solvelin.gigcasa com.solvelin.login
       com.solvelin.localimage com.solvelin.location com.solvelin.baselib)
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 15 --target-sdk-version 25 \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/app.ap_" ${AAPT_EXTRA:-}

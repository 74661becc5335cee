#!/usr/bin/env bash
# Unpacks each AAR into its own folder and runs Debian's aapt (v1) over the app's res and the AARs' res,
# writing the R classes (one per package) and target/resources.ap_ for Robolectric.
# Usage: build/aapt.sh <target dir> <R package> <jar tool>
set -euo pipefail
target=$1 rpkg=$2 jar=$3
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
framework=/usr/share/android-framework-res/framework-res.apk
unpack() { # <aar folder> <destination>
    [ -d "$1" ] || return 0
    for aar in "$1"/*.aar; do
        out="$2/$(basename "$aar" .aar)"
        [ -d "$out" ] || { mkdir -p "$out" && (cd "$out" && "$jar" xf "$aar"); }
    done
}
unpack "$target/aar-files" "$target/aars"
unpack "$target/test-aar-files" "$target/test-aars"

args=(-S src/main/res)
packages=()
for dir in "$target"/aars/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}"
     --custom-package "$rpkg" --extra-packages "$extra"
     -J "$target/generated-sources/r" -F "$target/resources.ap_")
echo "${cmd[*]}" > "$target/aapt-command.txt"
"${cmd[@]}"

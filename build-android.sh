#!/usr/bin/env bash
# Called by Maven at generate-sources: puts the AARs' classes into target/classes and makes R and
# the resource apk (target/ocking.apk) with Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")"
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target/aar
gen=target/generated-sources/r
mkdir -p "$out" "$gen" target/classes target/test-classes
res_args=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # aapt of API 29 rejects <id name=…/>
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' || true
        fi
    fi
    classes=target/classes
    case $name in androidx.test*) classes=target/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$classes"; done
    case $name in androidx.test*) continue ;; esac
    # the support library defines the same attrs as androidx with other formats: its res stays out
    case $name in com.android.support.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$extra" -F target/ocking.apk

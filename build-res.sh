#!/bin/sh
# Unpacks the support AARs onto the class path, then has aapt make R and res.apk from the app's
# resources and theirs, and compiles R into target/classes.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes aar r
res="" pkgs=""
for a in dependency/*.aar; do
    d=aar/$(basename "$a" .aar)
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "../../$a")
    [ -f "$d/classes.jar" ] && (cd classes && unzip -qo "../$d/classes.jar")
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        res="$res -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        pkgs="${pkgs:+$pkgs:}$p"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk --extra-packages "$pkgs"
javac -nowarn -Xlint:-options -source 8 -target 8 -d classes $(find r -name R.java)

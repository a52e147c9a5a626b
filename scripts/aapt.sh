#!/usr/bin/env bash
# Builds the resource apk and the R class with Debian's aapt2, each resource at the value that
# src/main/java/com/beltavik/R.java records, and the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=target/aapt
rm -rf "$out"
mkdir -p "$out/compiled" "$out/config/com/android/tools"
# "com.beltavik:id/Button01 = 0x7f090062" for each constant of the recorded R.java
awk '/static final class/ { type = $5 }
     /static final int/ { split($5, kv, "="); sub(/;.*/, "", kv[2]); print "com.beltavik:" type "/" kv[1] " = " kv[2] }' \
    src/main/java/com/beltavik/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/compiled/res.zip"
aapt2 link -o "$out/resources.apk" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml -A src/main/assets --java "$out/java/gen" \
    --stable-ids "$out/stable-ids.txt" "$out/compiled/res.zip"
cat > "$out/config/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$out/resources.apk
android_custom_package=com.beltavik
CONF

#!/usr/bin/env bash
# Android part of the Maven build (called by pom.xml in generate-sources):
# unpacks the .aar libraries (classes into target/classes, resources into copies that aapt v1 can read),
# links src/main/res with the libraries' resources by Debian's aapt, writes the R classes of the app, of the
# R packages the code imports and of each library, and the Robolectric test config.
set -euo pipefail
base=$1
T=${2:-$base/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.jaltero.newcore.c2
# R packages the sources import besides the app's own (library modules of the original project)
OWN_PACKAGES=com.jaltero.newcore:com.jaltero.ncui:com.jaltero.inventory:com.minovia.materials:com.minovia.nccomponents:com.minovia.orderprocurement:com.minovia.ncversion.lib:com.welronia.captcha:com.jaltero.nc_platform_service

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/aar-res" "$T/r-src" "$T/android"
mkdir -p "$T/aar" "$T/aar-res" "$T/r-src" "$T/android" "$T/classes" "$T/test-classes"

unpack() { # aar, dir
  mkdir -p "$2" && (cd "$2" && jar xf "$1")
}
merge_jar() { # jar, classes dir
  (cd "$2" && jar xf "$1" && rm -rf META-INF/MANIFEST.MF)
}

res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unpack "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && merge_jar "$dir/classes.jar" "$T/classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && merge_jar "$lib" "$T/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 fixes: <id> in values, android: attrs given a format in declare-styleable, forward @id refs
    cp -r "$dir/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e '/<attr[^>]*name="android:/s# format="[^"]*"##'
    find "$T/aar-res/$name" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
    res_args+=(-S "$T/aar-res/$name")
  fi
done

# test-only libraries (androidx.test monitor etc.)
for aar in "$T"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$T/aars/$name.aar" ] && continue
  unpack "$aar" "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && merge_jar "$T/aar/$name/classes.jar" "$T/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/r-src" --extra-packages "$OWN_PACKAGES" \
  -F "$T/android/resources.ap_" --output-text-symbols "$T/android"

# R of each library, from its R.txt with the ids of the linked app
for dir in "$T"/aar/*/; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ ! -f "$T/r-src/${pkg//.//}/R.java" ] || continue
  mkdir -p "$T/r-src/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; kind[key] = $1; next }
    { key = $2 " " $3; if (!(key in val) || seen[key]++) next; types[$2] = types[$2] key "\n" }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in types) {
        print "  public static final class " t " {"
        n = split(types[t], keys, "\n")
        for (i = 1; i <= n; i++) if (keys[i] != "") {
          split(keys[i], kn, " "); v = val[keys[i]]
          if (kind[keys[i]] == "int[]") { gsub(/[{}]/, "", v); print "    public static final int[] " kn[2] " = {" v "};" }
          else print "    public static final int " kn[2] " = " v ";"
        }
        print "  }"
      }
      print "}"
    }' "$T/android/R.txt" "$dir/R.txt" > "$T/r-src/${pkg//.//}/R.java"
done

find "$T/r-src" -name R.java > "$T/android/r-sources.txt"
javac -nowarn --release 8 -encoding UTF-8 -d "$T/classes" @"$T/android/r-sources.txt"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

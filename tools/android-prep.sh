#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, phase generate-sources):
#   android-prep.sh BASEDIR BUILD_DIR JAVA_HOME
# Input: the AARs that maven-dependency-plugin copied to BUILD_DIR/aar/main (compile/runtime) and
# BUILD_DIR/aar/test (test scope). Output:
#   BUILD_DIR/classes               classes.jar + libs/*.jar of every main AAR (so javac, kotlinc and tests see them)
#   BUILD_DIR/test-classes          the same for test-only AARs (androidx.test:monitor from Robolectric)
#   BUILD_DIR/generated-sources/aapt  R.java of the app package and of every library package (from its R.txt)
#   BUILD_DIR/android/resources.ap_   binary resources (aapt 1, linked against Debian's framework-res, API 29)
#   BUILD_DIR/test-classes/com/android/tools/test_config.properties  Robolectric's binary-resources config
#   BUILD_DIR/native/lib<name>.so   JNI stand-ins built from stubs/cpp/<name>.c
#   BUILD_DIR/src-java              src/main/java less the files listed in out-of-build.txt
# Safe to run again: it rebuilds everything under BUILD_DIR/android and the aapt dir each time.
set -euo pipefail
base=$1; out=$2; jhome=$3
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
for tool in "$AAPT" unzip gcc; do command -v "$tool" >/dev/null || { echo "android-prep: $tool missing: apt-get install -y aapt android-framework-res unzip gcc" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "android-prep: $FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# The sources the compilers read: src/main/java less each path that out-of-build.txt lists
# (first field of a line, relative to src/main/java; '#' starts a comment).
rm -rf "$out/src-java"; mkdir -p "$out/src-java"
cp -a "$base/src/main/java/." "$out/src-java/"
list=${OUT_OF_BUILD:-$base/out-of-build.txt}
if [ -f "$list" ]; then
  sed -e 's/#.*//' "$list" | awk 'NF { print $1 }' | while read -r f; do rm -f "$out/src-java/$f"; done
fi
# A class that stands twice (A.java and the fuller A.2.java): the list leaves A out and A.2 is built as A
find "$out/src-java" -name '*.2.java' -o -name '*.2.kt' | while read -r f; do
  a=${f%.2.*}.${f##*.}; [ -e "$a" ] || mv "$f" "$a"
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$manifest")
ex=$out/android/aar; gen=$out/generated-sources/aapt
rm -rf "$ex" "$gen" "$out/android/rtxt"; mkdir -p "$ex" "$gen" "$out/android/rtxt" "$out/classes" "$out/test-classes/com/android/tools" "$out/native"

unpack_classes() { # aar-dir dest: classes.jar and libs/*.jar (META-INF/*.kotlin_module must stay: kotlinc needs them)
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}

res_args=(); full_r_pkgs=()
for aar in "$out"/aar/main/*.aar; do
  [ -e "$aar" ] || continue
  d=$ex/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$out/classes"
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -f "$d/R.txt" ]; then cat "$d/R.txt" >> "$out/android/rtxt/$p"    # symbols per library package
  elif [ -d "$d/res" ]; then full_r_pkgs+=("$p"); fi                      # old AAR without R.txt: full R
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt 1 + API 29 framework cannot take these; rewrite them the way aapt2 would read them:
  rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-*            # resources for API 30+ (reference @android: things API 29 lacks)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +   # forward @id references
  res_args+=(-S "$d/res")
done
for aar in "$out"/aar/test/*.aar; do     # test-only AARs (classes only)
  [ -e "$aar" ] && [ ! -e "$out/aar/main/$(basename "$aar")" ] || continue
  d=$ex/test-$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"; unpack_classes "$d" "$out/test-classes"
done

# The packages the sources import an R from (the app's namespace and its modules) share the app's
# resources; the manifest's package is the application id
r_pkgs() {  # imported R, fully named R, and R used without an import (the file's own package)
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' "$out/src-java" | sed -E 's/^import //; s/\.R;?$//'
  grep -rhoE '[a-z][a-zA-Z0-9_]*(\.[a-zA-Z0-9_]+)+\.R\.[a-z]+\.' "$out/src-java" | sed -E 's/\.R\.[a-z]+\.$//'
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' "$out/src-java" | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R;?$' |
    xargs sed -n -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p'
}
while read -r p; do full_r_pkgs+=("$p"); done < <(r_pkgs | sort -u)
extra=(); [ ${#full_r_pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${full_r_pkgs[@]}" | sort -u | paste -sd: -)")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$gen" -F "$out/android/resources.ap_" --output-text-symbols "$out/android" "${extra[@]}"

# Each library's R class holds only the symbols of its own R.txt, with the app's final ids (as AGP does);
# aapt's --extra-packages would write the full R into every package (~2.5 MB each, javac +10 s).
for lib in "$out"/android/rtxt/*; do
  [ -s "$lib" ] || continue; p=$(basename "$lib"); [ "$p" = "$app_pkg" ] && continue
  mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; t[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3 }
    (k in val) && !seen[k]++ {
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " t[k] " " $3 " = " val[k] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$out/android/R.txt" "$lib" > "$gen/${p//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/android/resources.ap_
android_custom_package=$app_pkg
PROPS

for c in "$base"/stubs/cpp/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$out/native/lib$(basename "$c" .c).so" "$c"
done
